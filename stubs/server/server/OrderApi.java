// Stand-in backend: carts, orders and their state changes, logistics, inspection records, price changes.
package server;

public class OrderApi implements Module {
    @Override
    public void register(Server s) {
    }
}
