// Stand-in backend: a group of endpoints; Server lists every module and calls register once at construction.
package server;

public interface Module {
    void register(Server s);
}
