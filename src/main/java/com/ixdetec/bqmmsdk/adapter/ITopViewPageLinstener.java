/*
 * Callback with one method that receives a position and a count.
 */
package com.ixdetec.bqmmsdk.adapter;

  public abstract interface ITopViewPageLinstener
  {
    public abstract void onTopPageChanged(int position, int num);
  }
