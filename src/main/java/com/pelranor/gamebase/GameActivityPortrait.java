/*
 * Empty subclass that SplashActivity launches when the default orientation is portrait.
 */
package com.pelranor.gamebase;

public class GameActivityPortrait extends GameActivity
{
}
