/*
 * Empty class; its only shown use is as a parameter type that LastImage.Builder ignores.
 */
package app.imagepick.storage;

public class ImageStorageStub {
}
