package unnamed;

class EmptyBarcodeHolder {
}
