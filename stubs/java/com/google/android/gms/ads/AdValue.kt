// Plain stand-in for the Google Mobile Ads SDK's AdValue (no served artifact holds it): the ad
// value listeners' parameter type; no ad is ever paid for here.
package com.google.android.gms.ads

/**
 * Holds nothing, unlike the SDK's AdValue, which carries value micros, currency code and precision
 * type.
 */
class AdValue
