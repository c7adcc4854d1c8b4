// Stand-in backend: accounts, users, login and registration with verification codes, profile edits and verification requests.
package server;

public class AccountApi implements Module {
    @Override
    public void register(Server s) {
    }
}
