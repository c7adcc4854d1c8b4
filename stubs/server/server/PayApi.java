// Stand-in backend: bank cards, pay passwords, payments and bills.
package server;

public class PayApi implements Module {
    @Override
    public void register(Server s) {
    }
}
