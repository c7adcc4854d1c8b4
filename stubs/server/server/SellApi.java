// Stand-in backend: publishing cars, car management (on/off the shelves, delete, price), car pictures.
package server;

public class SellApi implements Module {
    @Override
    public void register(Server s) {
    }
}
