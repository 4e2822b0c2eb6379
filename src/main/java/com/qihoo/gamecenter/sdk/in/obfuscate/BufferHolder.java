/*
 * Abstract base holding a public byte array and an int length.
 */
package com.qihoo.gamecenter.sdk.in.obfuscate;

abstract class BufferHolder
{
  public byte[] data;
  public int length;
}
