/*
 * Gson-mapped shape of a directions JSON reply: a list of routes, each with a list of legs, and
 * each leg holding a distance and a duration, both given as text plus an integer value.
 */
package com.example.scalla_cliente_conaitor.clases;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DirectionsResponse {

    @SerializedName("routes")
    public List<Route> routes;

    public class Route {

        @SerializedName("legs")
        public List<Leg> legs;

        public class Leg {

            @SerializedName("distance")
            public Distance distance;

            @SerializedName("duration")
            public Duration duration;

            public class Distance {
                @SerializedName("text")
                public String text;

                @SerializedName("value")
                public int value;
            }

            public class Duration {
                @SerializedName("text")
                public String text;

                /**
                 * Unlike Distance.value, this field is package-private, so code outside this
                 * package can read only the text form of a duration.
                 */
                @SerializedName("value")
                int value;
            }
        }
    }
}
