/*
 * Converts objects to and from JSON with Gson and pretty-prints JSON text. The two parse methods
 * and toJson build a new Gson on each call. They return null for null or empty input, and also
 * when Gson throws any Exception or an OutOfMemoryError; in those cases they only print the stack
 * trace. formatJson re-indents a JSON string one character at a time and uses getSpaceOrTab for
 * the indentation at each nesting depth.
 */
package com.template.android.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {

    /**
     * A null result can mean either null input or a failed serialization; callers cannot tell the
     * two apart.
     */
    public static String toJson(Object src){
        if (src == null){
            return null;
        }
        try {
            return new Gson().toJson(src);
        } catch (OutOfMemoryError e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null or empty text, malformed JSON and type mismatches all come back as null, so callers
     * must null-check the result.
     */
    public static <T> T parseJson(String json, Class<T> cls){
        if (TextUtils.isEmpty(json)){
            return null;
        }
        try {
            return new Gson().fromJson(json,cls);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A Type is needed for generic targets such as a list of beans, because a Class token cannot
     * carry the element type; failures behave as in the Class overload.
     */
    public static <T> T parseJson(String json, Type type){
        if (TextUtils.isEmpty(json)){
            return null;
        }
        try {
            return new Gson().fromJson(json,type);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 格式化json
     */
    public static String formatJson(String json) {

        // 格式化json字符串
        if (json == null || json.length() == 0) {
            return "";
        }

        // Only text framed by matching {} or [] is reformatted; any other text, including text
        // with surrounding whitespace, is returned unchanged.
        if ((json.startsWith("{") && json.endsWith("}")) ||
                (json.startsWith("[") && json.endsWith("]"))) {
            StringBuffer result = new StringBuffer();
            int pos = 0;
            int leng = json.length();
            char current = 0;
            char last = 0;
            char next = 0;
            // Example: {"a":1,"b":[]} becomes {, newline, three tabs, "a" : 1, comma, newline,
            // three tabs, "b" : [], newline and }. The loop does not track quoted strings, so
            // these characters are handled the same way inside string values.
            for (int i = 0; i < leng; i++) {
                current = json.charAt(i);
                switch (current) {
                    case '{':
                        // 遇到{：换行且缩进+1
                        pos++;
                        result.append(current);
                        result.append("\n");
                        result.append(getSpaceOrTab(pos));
                        break;
                    case '[':
                        pos++;
                        // 指针越界处理
                        next = i+1<leng?json.charAt(i+1):0;
                        if (next != ']'){
                            result.append(current);
                            result.append("\n");
                            result.append(getSpaceOrTab(pos));
                        }else {
                            result.append(current);
                        }
                        break;
                    case '}':
                        pos--;
                        result.append("\n");
                        result.append(getSpaceOrTab(pos));
                        result.append(current);
                        break;
                    case ']':
                        pos--;
                        // Matches the check on '[' above: an empty array's ] is appended without a
                        // newline, and pos has already been restored so that depth stays balanced.
                        last = i-1>=0?json.charAt(i-1):0;
                        if (last != '['){
                            result.append("\n");
                            result.append(getSpaceOrTab(pos));
                            result.append(current);
                        }else {
                            result.append(current);
                        }
                        break;
                    case ',':
                        result.append(current);
                        result.append("\n");
                        result.append(getSpaceOrTab(pos));
                        break;
                    case ':':
                        result.append(" ");
                        result.append(current);
                        result.append(" ");
                        break;
                    // A backslash directly before a quote is dropped, so an escaped quote in the
                    // input comes out as a bare quote; all other backslashes are kept.
                    case '\\':
                        //跳过引号前的反斜杠
                        next = i+1<leng?json.charAt(i+1):0;
                        if (next != '\"'){
                            result.append(current);
                        }
                        break;
                    default:
                        result.append(current);
                        break;
                }
            }
            json = result.toString();
        }
        return json;
    }

    /**
     * Each nesting level adds three tab characters; a pos of zero or less gives an empty string.
     */
    private static String getSpaceOrTab(int pos){
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < pos; i++) {
            result.append("\t\t\t");
        }

        return result.toString();
    }
}
