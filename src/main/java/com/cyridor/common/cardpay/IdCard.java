package com.cyridor.common.cardpay;

/**
 * A card the user has already stored; the gateways are handed the list.
 */
public class IdCard {
}
