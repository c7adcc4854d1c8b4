// Stand-in backend: car lists with paging, filters and counts, brands, cities and markets, favourites, browsing history, shops, the car pages.
package server;

public class CarApi implements Module {
    @Override
    public void register(Server s) {
    }
}
