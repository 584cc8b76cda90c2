package a.a.a;

/**
 * Stand-in: the callback of a_2.a, called when the permission is granted.
 */
public interface b {
    void a();
}
