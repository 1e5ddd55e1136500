/*
 * An empty public class that declares no fields or methods.
 */
package com.eltator.mobile.haiwai;

public class MyFirebaseMessagingService {
}
