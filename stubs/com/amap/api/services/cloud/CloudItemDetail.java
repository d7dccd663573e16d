// Stand-in for the AMap cloud search SDK: a single-row result (never produced here).
package com.amap.api.services.cloud;

public class CloudItemDetail {
}
