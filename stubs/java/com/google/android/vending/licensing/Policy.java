// Stand-in for the licensing library's Policy, written for this project: the library is not served here.
package com.google.android.vending.licensing;

/**
 * The reasons a licence check answers with.
 */
public interface Policy {
    /** The licence could not be validated, for example without a network. */
    int RETRY = 1;
    /** The server says the application is not licensed. */
    int NOT_LICENSED = 2;
}
