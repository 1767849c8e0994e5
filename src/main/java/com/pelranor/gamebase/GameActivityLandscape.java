/*
 * Empty subclass that SplashActivity launches when the default orientation is landscape.
 */
package com.pelranor.gamebase;

public class GameActivityLandscape extends GameActivity
{

}
