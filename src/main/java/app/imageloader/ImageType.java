/*
 * Kind of image a load is for, carried in each LoadTask as its type.
 */
package app.imageloader;

public enum ImageType {
	Type_icon, Type_capture
}
