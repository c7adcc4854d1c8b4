// Stand-in backend: dealer management, enterprises and their reviews.
package server;

public class DealerApi implements Module {
    @Override
    public void register(Server s) {
    }
}
