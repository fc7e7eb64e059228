// Stand-in for Reservoir (com.anupcowkur.reservoir), which no registry here serves.
package com.anupcowkur.reservoir;

/**
 * Told the object read from the store, or why it could not be read.
 */
public interface ReservoirGetCallback<T> {
    void onSuccess(T object);

    void onFailure(Exception e);
}
