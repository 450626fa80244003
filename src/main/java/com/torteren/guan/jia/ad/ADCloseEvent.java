/*
 * Empty marker event; subscribers act on its type alone, carrying no data.
 */
package com.torteren.guan.jia.ad;

public class ADCloseEvent {
}
