package net.velvilia.res;

/** The {@link ResourceRoot} class is the root class of the resource
	* reference constants.
	**/
public final class ResourceRoot {
}
