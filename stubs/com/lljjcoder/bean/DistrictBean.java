// Stand-in for the city picker library's district; the picker here stops at the city.
package com.lljjcoder.bean;

public class DistrictBean {
}
