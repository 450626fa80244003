// Stand-in for CountyEntity of the wheel picker library com.github.gzuliyujiang.wheelpicker, written for
// this app: the type of the county the picked listener is told; the picker shows provinces and cities
// only, so it is always null.
package com.github.gzuliyujiang.wheelpicker.entity;

public class CountyEntity {
}
