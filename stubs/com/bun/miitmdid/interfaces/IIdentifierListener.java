/*
 * Stand-in for MSA's IIdentifierListener: the MSA OAID SDK (device advertising id) is not served
 * from a public registry, and the code reaches it only after System.loadLibrary("msaoaidsec"), a
 * native Android library that fails to load here.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void onSupport(IdSupplier supplier);
}
