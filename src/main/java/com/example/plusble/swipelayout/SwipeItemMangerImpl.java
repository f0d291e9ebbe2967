package com.example.plusble.swipelayout;

public class SwipeItemMangerImpl {
	public enum Mode {
		Single, Multiple
	}
}
