/*
 * Holds a single process-wide list of result listeners. dispatch hands each response to every
 * registered listener in registration order, on whatever thread calls it. register skips a
 * listener already present, so each one is called once per response.
 */
package dalnetia.fulive.comm.network;

import dalnetia.fulive.comm.network.HttpRequestTag.REQUEST_TAG;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class ESAPIListenerManager
{
    private static ESAPIListenerManager mInstance;

    private List listeners = Collections.synchronizedList(new Vector());

    private ESAPIListenerManager()
    {
    }

    public static synchronized ESAPIListenerManager getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new ESAPIListenerManager();
        }
        return mInstance;
    }

    public void dispatch(int statusCode, String data, REQUEST_TAG request_tag)
    {
        // size is read again on each pass, so the loop follows adds or removes made during
        // dispatch instead of iterating over a fixed snapshot.
        for (int index = 0; index < listeners.size(); index++)
        {
            ((IESAPIListener) listeners.get(index)).onResult(statusCode, data, request_tag);
        }
    }

    /**
     * Returns null rather than an empty list when nothing is registered. Otherwise it returns the
     * live list itself, not a copy.
     */
    public List getESAPILisenerList()
    {
        if (listeners.isEmpty())
        {
            return null;
        }
        return listeners;
    }

    public void register(IESAPIListener listener)
    {
        if (!(listeners.contains(listener)))
        {
            listeners.add(listener);
        }
    }

    public void unregister(IESAPIListener listener)
    {
        if (listeners.contains(listener))
        {
            listeners.remove(listener);
        }
    }
}
