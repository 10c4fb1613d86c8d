package com.zenvino.base;

import java.util.HashMap;
import java.util.List;

/**
 * Data a control leaves for its screen, by slot number. Values may be null.
 */
public class ModelMap extends HashMap<Integer, Object> {

    public List getList(int key) {
        return (List) get(key);
    }
}
