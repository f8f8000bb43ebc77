package c.a.h;

/**
 * Stand-in for the permission library's callback: takes one value.
 */
public interface d_2<T> {
    void accept(T t) throws Exception;
}
