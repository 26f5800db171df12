// Stand-in for the Baidu location SDK (com.baidu.location); covers only what this app uses:
// the type itself, as a callback parameter, with no members.
package com.baidu.location;

/**
 * The library's BDLocation has getters such as getLatitude and getLongitude, which this class does
 * not have.
 */
public class BDLocation {
}
