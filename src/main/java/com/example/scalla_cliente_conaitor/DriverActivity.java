package com.example.scalla_cliente_conaitor;

import androidx.appcompat.app.AppCompatActivity;

public class DriverActivity extends AppCompatActivity {
}
