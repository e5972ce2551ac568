package org.pelbenor.interactive.entity;

import java.util.List;

/**
 * A list answer of the content API.
 */
public class ResultVO<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
