/*
 * XStream DomDriver that keeps the inherited reading side but sends written output through
 * MyPrettyPrintWriter.
 */
package com.fenletra.rocomall.utils;

import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.Writer;

/**
 * Xstream驱动，使用MyPrettyPrintWriter输出
 */
public class MyXppDriver extends DomDriver {
    public HierarchicalStreamWriter createWriter(Writer out) {
        return new MyPrettyPrintWriter(out);
    }
}
