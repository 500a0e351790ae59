// Stand-in for the game-center SDK's PayableProduct, written for this project: the SDK is not served here.
package com.talvetro.gamecenter.payment;

/**
 * A product of the SDK's mall. The stand-in has no mall.
 */
public class PayableProduct {
}
