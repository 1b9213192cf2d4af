// Stand-in for the app's backend servers (the stand-in backend, see StandInServer): one area of endpoints.
package standin.server;

/** One area of the server (user accounts, news, ...): adds its routes to the table. */
public interface Area {
    void register(Routes routes);
}
