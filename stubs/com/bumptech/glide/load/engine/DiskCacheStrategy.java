// Stand-in for Glide's DiskCacheStrategy (disk-cache choice of a load request); the project's
// ImageLoader keeps no disk cache, the value is only carried on the request.
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
  ALL, NONE, DATA, RESOURCE, AUTOMATIC
}
