/*
 * Read-only indexed access to a list, letting adapters display data owned by another object.
 */
package so.libart.openlink.ui.base;

public interface ListProvider<M> {
    M get(int position);

    int size();
}
