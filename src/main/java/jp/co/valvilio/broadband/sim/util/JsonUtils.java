package jp.co.valvilio.broadband.sim.util;

import androidx.annotation.NonNull;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONに関するutilクラス
 */
public class JsonUtils {

    /**
     * JSONObject が、name に対応した値を含み、その値が
     * null でないことを確認します。
     *
     * @param json JSONObject
     * @param name 名前
     * @return true の場合は、値あり。
     */
    public static boolean has(@NonNull JSONObject json, @NonNull String name) {
        // A key mapped to JSONObject.NULL counts as absent here, unlike JSONObject.has alone.
        return json.has(name) && (! json.isNull(name));
    }

    /**
     * JSONObject を Iterable と見なします。
     *
     * @param json JSONObject
     * @return Iterable
     * @exception NullPointerException
     *        json が null の場合
     */
    public static @NonNull Iterable<String> toIterable(@NonNull final JSONObject json) {
        if (json == null)
            throw new NullPointerException("JSONObject is null.");
        return new Iterable<String>() {
            @NonNull
            @Override
            public Iterator<String> iterator() {
                // Each iterator() call asks for a fresh key iterator, so the Iterable can be
                // looped more than once.
                return json.keys();
            }
        };
    }

    /**
     * JSONArray を List と見なします。
     * 
     * <ul>
     *   <li>オブジェクトは、ArrayList とは別のインスタンスです
     *       (リストの最新の状態を保持し続ける意味では無い
     *        accessor のようなもの)</li>
     *   <li>オブジェクトは、JSONArray を変更すると不正な結果が返ります。</li>
     *   <li>要素の取得は、常に、非 null です。</li>
     * </ul>
     *
     * @param array JSONArray
     * @return List&lt;T&gt;
     * @exception NullPointerException
     *        array が null の場合
     */
    @SuppressWarnings({"unchecked"})
    public static @NonNull <T> List<T> asList(@NonNull final JSONArray array) {
        if (array == null)
            throw new NullPointerException("JSONArray is null.");
        return new AbstractList<T>() {
            @Override
            public T get(int index) {
                // Checked first so an out-of-range index surfaces as
                // ArrayIndexOutOfBoundsException rather than a wrapped JSONException.
                if (index < 0 || size() <= index)
                    throw new ArrayIndexOutOfBoundsException(index);
                try {
                    // Unchecked cast: a wrong T fails only where the caller uses the element, not
                    // here.
                    return (T) array.get(index);
                } catch (JSONException e) {
                    // index で範囲チェックされているので、ここは null を
                    // 返すべき状態ではないと見なすしかなさそう…
                    throw new RuntimeException(e);
                }
            }

            @Override
            public int size() {
                // Size is read from the array on every call, never cached.
                return array.length();
            }
        };
    }

    /*
     * Don't call me.
     */
    private JsonUtils() {
    }
}
