package dalnetia.fulive.comm.http;

public enum HttpTask$HttpMethod {
    HTTP_GET, HTTP_POST, HTTP_PUT, HTTP_DELETE
}
