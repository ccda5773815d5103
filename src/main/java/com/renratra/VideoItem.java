/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.renratra;

public class VideoItem {
}
