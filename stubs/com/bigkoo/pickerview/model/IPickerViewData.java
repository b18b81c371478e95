/* Stand-in for Android-PickerView 3.x IPickerViewData (com.bigkoo.pickerview; the library is not served). */
package com.bigkoo.pickerview.model;

/**
 * An item that gives the picker its text.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
