package com.example.administrator.bluetest.fvblue.fson.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型类型令牌：用匿名子类 new TypeToken&lt;List&lt;Key&gt;&gt;(){} 取得完整的泛型类型
 */
public class TypeToken<T> {
    private final Type type;

    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
