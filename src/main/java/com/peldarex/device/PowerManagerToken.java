package com.peldarex.device;

/**
 * Marker type taken by the package-private PowerManager constructor
 */
class PowerManagerToken 
{
}
