package dalnetia.fulive.comm.support;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

/**
 * The helper class to serialize the objects to Json data
 */
public abstract class JsonUtils
{

	private static final Gson gson = new GsonBuilder()
			.serializeNulls()
			.registerTypeAdapter(String.class, new NullToEmptyStringAdapter())
			.create();
	private static final JsonParser jsonParser = new JsonParser();
	
	public static String toJson(Object object)
	{
		return gson.toJson(object);
	}
}
