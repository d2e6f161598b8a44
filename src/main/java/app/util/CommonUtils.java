/*
 * Static helpers that concatenate strings into sized builders, do small arithmetic, set up
 * toolbars and field errors, read a binder from a parcel and fill maps, sparse arrays, sets and
 * lists in single calls.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;

import app.common.NetworkUtils;

import java.io.IOException;
import java.io.ObjectInput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import org.xmlpull.v1.XmlPullParser;

/**
 * Small shared helpers for string building, views, parcels and collections.
 */
public class CommonUtils {

    /**
     * Computes (value - inMin) * outMin + outMax as written; for example value 5, inMin 1, outMin
     * 2, outMax 3 gives 4 * 2 + 3 = 11.
     */
    public static float mapLinear(float value, float inMin, float outMin, float outMax) {
        return (value - inMin) * outMin + outMax;
    }

    /**
     * Integer division truncates after multiplying: value 7, a 3, b 2, c 1 gives 21 / 2 = 10, plus
     * 1 = 11; a zero b throws ArithmeticException.
     */
    public static int scaleInt(int value, int a, int b, int c) {
        return (value * a) / b + c;
    }

    /**
     * String.valueOf turns null into "null", so a null obj with offset 2 gives 4 + 2 = 6.
     */
    public static int lengthOffset(Object obj, int offset) {
        return String.valueOf(obj).length() + offset;
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concatObject(String prefix, Object obj) {
        return prefix + obj;
    }

    /**
     * Logs under the "CommonUtils" tag and returns a message-less RemoteException instead of
     * throwing it, leaving the throw to the caller.
     */
    public static RemoteException logRemoteError(String msg, Throwable t) {
        Log.e("CommonUtils", msg, t);
        return new RemoteException();
    }

    public static void logConcat(int size, String prefix, String suffix) {
        StringBuilder sb = new StringBuilder(size);
        sb.append(prefix);
        sb.append(suffix);
        sb.toString();
    }

    public static void logConcatTriple(int size, String a, String b, String c) {
        StringBuilder sb = new StringBuilder(size);
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.toString();
    }

    public static void logConcatObject(String prefix, Object obj) {
        String s = prefix + obj;
    }

    /**
     * Runs the network helper's field error first, then focuses the field so the error set last is
     * shown on it.
     */
    public static void setFieldError(EditText target, CharSequence errorRes, Context context, CharSequence message) {
        NetworkUtils.showFieldError(target, errorRes, context);
        target.requestFocus();
        target.setError(message);
    }

    /**
     * The size is only the builder's starting capacity; a longer result still grows past it.
     */
    public static String concatSized(int size, String prefix, int value) {
        StringBuilder sb = new StringBuilder(size);
        sb.append(prefix);
        sb.append(value);
        return sb.toString();
    }

    /**
     * Order matters here: the toolbar is installed before getSupportActionBar() is read.
     */
    public static ActionBar setupToolbar(TextView titleView, CharSequence titleText, AppCompatActivity activity, Toolbar toolbar, boolean enabled) {
        titleView.setText(titleText);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(enabled);
        return activity.getSupportActionBar();
    }

    /**
     * The parcel is recycled right after the binder is read, so the caller must not touch data
     * after this returns.
     */
    public static IObjectWrapper readBinderInterface(Parcel data) {
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
        data.recycle();
        return result;
    }

    // Appends "ClassName<separator>identityHashInHex<suffix>"
    public static void appendIdentity(Class type, StringBuilder sb, char separator, Object obj, String suffix) {
        sb.append(type.getName());
        sb.append(separator);
        sb.append(Integer.toHexString(System.identityHashCode(obj)));
        sb.append(suffix);
    }

    public static String logConcatObjectSuffix(String prefix, Object obj, String suffix) {
        return prefix + obj + suffix;
    }

    /**
     * Stores c, boxed, under key, but returns c2, not the stored value.
     */
    public static Character putCharEntry(char c, HashMap map, Object key, char c2) {
        map.put(key, c);
        return c2;
    }

    /**
     * Appends count, prefix, the enum's declared name() and c, then returns the whole builder
     * text, including anything it held before.
     */
    public static String appendEnumField(StringBuilder sb, int count, String prefix, Enum val, char c) {
        sb.append(count);
        sb.append(prefix);
        sb.append(val.name());
        sb.append(c);
        return sb.toString();
    }

    /**
     * Produces prefix, value, suffix, end in that order: "a", 1, "b", 2 gives "a1b2".
     */
    public static String concatSizedMixed(int size, String prefix, int value, String suffix, int end) {
        StringBuilder sb = new StringBuilder(size);
        sb.append(prefix);
        sb.append(value);
        sb.append(suffix);
        sb.append(end);
        return sb.toString();
    }

    public static String concatStrings(String a, String b) {
        return a + b;
    }

    public static String concatSizedPair(int size, String a, String b) {
        StringBuilder sb = new StringBuilder(size);
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String concatThreeStrings(String a, String b, String c) {
        return a + b + c;
    }

    public static String concatSizedTriple(int size, String a, String b, String c) {
        StringBuilder sb = new StringBuilder(size);
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    public static String concatSizedQuad(int size, String a, String b, String c, String d) {
        StringBuilder sb = new StringBuilder(size);
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    /**
     * Whitespace counts as content here: "  " is not empty, while isTextBlank below treats it as
     * blank.
     */
    public static boolean isTextEmpty(AppCompatEditText field) {
        return field.getText().toString().isEmpty();
    }

    /**
     * Trimming before the check means only a field of spaces or nothing at all counts as blank.
     */
    public static boolean isTextBlank(AppCompatEditText field) {
        String text = field.getText().toString();
        return TextUtils.isEmpty(text.trim());
    }

    /**
     * The message prefix + value is built even when condition is true; a false condition makes
     * checkArgument fail with that message.
     */
    public static void checkArgumentMessage(int size, String prefix, int value, boolean condition) {
        StringBuilder sb = new StringBuilder(size);
        sb.append(prefix);
        sb.append(value);
        Preconditions.checkArgument(condition, (Object) sb.toString());
    }

    /**
     * Returns the full builder content, not only the two appended parts.
     */
    public static String appendObject(StringBuilder sb, Object obj, String suffix) {
        sb.append(obj);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendStrings(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /**
     * Returns the builder itself rather than a string, so callers can keep appending.
     */
    public static StringBuilder buildStringBuilder(int size, String a, String b, String c, String d) {
        StringBuilder sb = new StringBuilder(size);
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb;
    }

    public static StringBuilder newPairBuilder(String prefix, String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(suffix);
        return sb;
    }

    public static Bundle newStringBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * Puts the parser's current position description before the suffix, which suits error text
     * about a spot in the XML.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String prefix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        return sb;
    }

    /**
     * The int key is boxed for the map; the new list holds only item and has no link to the map.
     */
    public static ArrayList putAndCreateList(int key, Map map, Object value, int listCapacity, Object item) {
        map.put(key, value);
        ArrayList list = new ArrayList(listCapacity);
        list.add(item);
        return list;
    }

    public static void putPairInSparse(Object a, Object b, SparseArray sparse, int key) {
        sparse.put(key, new Pair(a, b));
    }

    /**
     * The returned list is a fresh empty one of the given capacity, not the list that listItem was
     * added to.
     */
    public static ArrayList addAndPutToList(ArrayList list, Object listItem, int key, Map map, Object mapValue, int listCapacity) {
        list.add(listItem);
        map.put(key, mapValue);
        return new ArrayList(listCapacity);
    }

    /**
     * The set drops duplicates, so four equal items grow it by at most one element.
     */
    public static void addAllToSet(Set set, Object i1, Object i2, Object i3, Object i4) {
        set.add(i1);
        set.add(i2);
        set.add(i3);
        set.add(i4);
    }
}
