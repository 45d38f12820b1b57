/*
 * Mutable holder that the receiver fills from a successful fix and hands to every queued callback.
 */
package net.velvilia.location;

/**
 * 定位结果
 */
public class LocationResult
{
	public String address;
	public double latitude = 0;
	public double longitude = 0;
	public String description;
}
