// Stand-in for Reservoir (com.anupcowkur.reservoir), which no registry here serves.
package com.anupcowkur.reservoir;

/**
 * Told whether the store was cleared.
 */
public interface ReservoirClearCallback {
    void onSuccess();

    void onFailure(Exception e);
}
