/*
 * Data binding mapper that registers no layouts of its own. It returns the two library mappers
 * from a(), so binding lookups are handled by those mappers.
 */
package com.ixvirix.picture.viewer;

import android.util.SparseIntArray;

import androidx.databinding.c;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends c {
  static {
    new SparseIntArray(0);
  }

  public DataBinderMapperImpl() {
  }

  @Override
  public List<c> a() {
    ArrayList<c> list = new ArrayList<>(2);
    list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    list.add(new com.chad.library.DataBinderMapperImpl());
    return list;
  }
}
