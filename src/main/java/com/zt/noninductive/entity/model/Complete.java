/*
 * Serializable holder for a file string and URL lists reported at download and install start and
 * completion.
 */
package com.zt.noninductive.entity.model;

import java.io.Serializable;
import java.util.List;

public class Complete implements Serializable {
    public  String file;
    public List<String> downloadstart;
    public List<String> downloadcomplete;
    public List<String> installstart;
    public List<String> installcomplete;
}
