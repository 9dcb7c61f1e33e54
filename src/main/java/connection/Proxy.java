package connection;

/**
 * A proxy that app.net's socket factories connect through.
 */
public class Proxy {
}
