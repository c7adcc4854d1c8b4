// Stand-in backend: supply-and-demand posts, their collection and deletion.
package server;

public class SupplyApi implements Module {
    @Override
    public void register(Server s) {
    }
}
