// Stand-in for Fabric's Kit (Fabric is not served): what Fabric.with is given.
package io.fabric.sdk.android;

/**
 * Real Fabric kits declare abstract version, identifier and background-work methods; this stub
 * declares none.
 */
public abstract class Kit {
}
