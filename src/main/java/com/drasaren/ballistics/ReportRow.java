package com.drasaren.ballistics;

// Class used to structure each row in the multiple cartridges report: a row label and one
// preformatted value per compared cartridge
class ReportRow {
	String first;
	String second;
	String third;
	String fourth;

	public String firstValue() {
		return first;
	}

	public String secondValue() {
		return second;
	}

	public String thirdValue() {
		return third;
	}

	public String fourthValue() {
		return fourth;
	}

	public String getRowLabel() {
		return first;
	}

	public String getCartridge1Attribute() {
		return second;
	}

	public String getCartridge2Attribute() {
		return third;
	}

	public String getCartridge3Attribute() {
		return fourth;
	}
}
